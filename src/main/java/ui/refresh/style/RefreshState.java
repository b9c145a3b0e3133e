/*
 * Fixed set of refresh states, each a code plus a terminal flag, kept in STATES for stepping
 * between them. next moves a non-terminal state to the entry at code + 1 and leaves a terminal
 * state as it is. previous steps a terminal state back one entry, falling to NONE when that entry
 * is terminal too. isBefore orders states by code and breaks ties in favour of non-terminal states
 * and REFRESH_RELEASED.
 */
package ui.refresh.style;

public class RefreshState {
    public final int code;
    public final boolean isTerminal;

    public final static RefreshState NONE = new RefreshState(0, false);
    public final static RefreshState PULL_DOWN_TO_REFRESH = new RefreshState(1, true);
    public final static RefreshState PULL_UP_TO_LOAD = new RefreshState(2, false);
    public final static RefreshState PULL_DOWN_CANCELED = new RefreshState(3, true);
    public final static RefreshState PULL_UP_CANCELED = new RefreshState(4, false);
    public final static RefreshState RELEASE_TO_REFRESH = new RefreshState(5, true);
    public final static RefreshState RELEASE_TO_LOAD = new RefreshState(6, false);
    public final static RefreshState RELEASE_TO_TWO_LEVEL = new RefreshState(7, true);
    public final static RefreshState TWO_LEVEL_RELEASED = new RefreshState(8, false);
    public final static RefreshState REFRESH_RELEASED = new RefreshState(9, true);
    public final static RefreshState LOAD_RELEASED = new RefreshState(10, false);
    /**
     * Shares code 10 with LOAD_RELEASED but sits at index 11, so LOAD_RELEASED.next() yields
     * LOADING.
     */
    public final static RefreshState LOADING = new RefreshState(10, true);
    /**
     * Declared after the constants so static initialization sees them non-null; STATES[i].code
     * equals i for indices 0 to 10.
     */
    public final static RefreshState[] STATES = {
            RefreshState.NONE,
            RefreshState.PULL_DOWN_TO_REFRESH,
            RefreshState.PULL_UP_TO_LOAD,
            RefreshState.PULL_DOWN_CANCELED,
            RefreshState.PULL_UP_CANCELED,
            RefreshState.RELEASE_TO_REFRESH,
            RefreshState.RELEASE_TO_LOAD,
            RefreshState.RELEASE_TO_TWO_LEVEL,
            RefreshState.TWO_LEVEL_RELEASED,
            RefreshState.REFRESH_RELEASED,
            RefreshState.LOAD_RELEASED,
            RefreshState.LOADING};

    public RefreshState(int code, boolean isReversal) {
        this.code = code;
        this.isTerminal = isReversal;
    }

    /**
     * Example: LOAD_RELEASED.isBefore(LOADING) is true through the equal-code clause, while
     * LOADING.isBefore(LOAD_RELEASED) is false because LOADING is terminal.
     */
    public boolean isBefore(RefreshState state) {
        return code < state.code || ((!isTerminal || RefreshState.REFRESH_RELEASED == this) && code == state.code);
    }

    public RefreshState next() {
        if (isTerminal) {
            return this;
        } else {
            return STATES[code + 1];
        }
    }

    /**
     * Example: PULL_DOWN_CANCELED (3) finds PULL_UP_TO_LOAD, which is non-terminal, and returns
     * it; LOADING (10) finds REFRESH_RELEASED, which is terminal, and returns NONE.
     */
    public RefreshState previous() {
        if (isTerminal) {
            RefreshState state = STATES[code - 1];
            if (state.isTerminal) {
                return RefreshState.NONE;
            }
            return state;
        } else {
            return this;
        }
    }
}
