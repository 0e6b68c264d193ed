package com.fennorix.psdapp.entity;

import java.io.Serializable;

/**
 * Base of the plain data rows that the question detail screen keeps.
 */
public class Entity implements Serializable {
}
