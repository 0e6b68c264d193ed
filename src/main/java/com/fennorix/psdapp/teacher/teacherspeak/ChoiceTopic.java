/*
 * Adds nothing to BaseTopic: it is a separately named type with exactly the same fields.
 */
package com.fennorix.psdapp.teacher.teacherspeak;

import com.fennorix.psdapp.common.annotation.NotProguard;

@NotProguard
public class ChoiceTopic extends BaseTopic {


}
