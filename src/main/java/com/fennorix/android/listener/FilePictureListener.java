package com.fennorix.android.listener;

public interface FilePictureListener {
}
