/*
 * Declares no fields or methods and carries no data or behaviour.
 */
package com.fennorix.psdapp.student.pk.process;

public class KnowledgePointListModel {
}
