/*
 * Holds one placeholder view inside a RecyclerView.ViewHolder for LoadMoreAdapter's empty slot.
 * createView is called from the constructor, before a subclass's own field initializers run;
 * create() supplies a version that inflates common_empty with the parent's layout params without
 * attaching it.
 */
package app.ui.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;

public abstract class EmptyView {


    public RecyclerView.ViewHolder holder;

    public EmptyView() {
        View view = createView();
        holder = new RecyclerView.ViewHolder(view) {
        };
    }

    public static EmptyView create(ViewGroup parent) {
        return new EmptyView() {
            @Override
            public View createView() {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return inflater.inflate(R.layout.common_empty, parent, false);
            }
        };
    }


    @SuppressWarnings("unchecked")
    public <VH> VH getHolder() {
        return (VH) this.holder;
    }

    public abstract View createView();
}
