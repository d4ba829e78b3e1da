// Stand-in for the maker's framework (com.lanretec.framework): answer to Platform.requestPermission (1 = granted, 0 = denied).
package com.lanretec.framework.os.impl;

public interface PermissionCallback
{
    void onPermissionResult(int result);
}
