package com.fennorix.psdapp.cbusiness.classes;

public interface ClassNoveltyView {
}
