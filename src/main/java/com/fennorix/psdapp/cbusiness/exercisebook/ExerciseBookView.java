package com.fennorix.psdapp.cbusiness.exercisebook;

public interface ExerciseBookView {
}
