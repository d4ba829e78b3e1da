// Stand-in for the maker's framework (com.lanretec.framework): receives a picked image (see Platform.pickImage).
package com.lanretec.framework.os.impl;

import java.io.OutputStream;

public interface ImagePickListener
{
    OutputStream openOutput();

    void onCancel();

    void onImagePicked(String name, byte[] data);
}
