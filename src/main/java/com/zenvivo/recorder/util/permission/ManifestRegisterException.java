/*
 * Unchecked exception whose message names the permission missing from the manifest, or, when given
 * null, says none are registered.
 */
package com.zenvivo.recorder.util.permission;

public final class ManifestRegisterException extends RuntimeException {

    public ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file");
    }
}
