package com.mibebex.fr.activities.candidat;

import android.content.Context;
import android.widget.FrameLayout;

import com.mibebex.fr.R;

/**
 * Inflates ligne_view into this layout, so the result is attached here.
 */
public class TimeLigneLayout extends FrameLayout {

	public TimeLigneLayout(Context context) {
		super(context);
		inflate(context, R.layout.ligne_view, this);
	}

}
