/*
 * Exposes a public boolean getLockFlag and a public String lockId as plain fields; getLockFlag is
 * a field, not a method.
 */
package com.zenvivo.recorder.entity.shorthand;

public class ShortHandLock {
    public boolean getLockFlag;
    public String lockId;
}
