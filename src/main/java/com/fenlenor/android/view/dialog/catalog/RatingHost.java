package com.fenlenor.android.view.dialog.catalog;

// Marca el fragmento o la actividad que aloja la encuesta de satisfacción.
public interface RatingHost {
}
