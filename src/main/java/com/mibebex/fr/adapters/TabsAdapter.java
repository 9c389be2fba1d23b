package com.mibebex.fr.adapters;

import android.view.View;

/**
 * Each tab is addressed by an index, and count() gives the total.
 */
public interface TabsAdapter {

	// Restituir l'objecte View per la pestanya especificada
	View getView(int index);
	// retornar el número de pestanyes en total
	int count();
}
