package com.fennorix.psdapp.teacher.message.receive;

public class RefreshListViewA {
}
