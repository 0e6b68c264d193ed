package com.fennorix.psdapp.teacher.teacherspeak.channel.bean;

public class Channel {
}
