package com.mibebex.fr.widgets.calendrier;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mibebex.fr.utils.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Weekly grid of 7 day rows by 24 hour columns. Tapping or dragging over a cell flips it between 0
 * and 1 in mHoraire.
 */
public class Calendrierdrowing extends View implements View.OnTouchListener{

	private Paint paint = new Paint();
	private int oldjour = 0;
	private int oldheur = 0;
	private Context context;
	/**
	 * ResX = resolution x de la vue calendrier
	 * ResY = resolution y de la vue calendrier
	 */
	private int resx = 17;
	private int resY = 28;
	/**
	 * decalageX= decalage x des résolution 
	 * decalageY= decalage y des resolution
	 */
	private int decalageX = 0;
	private int decalageY = 0;

	private int taillecomplet;
	private int tailleX;
	private int tailleY;



	private int[][] mHoraire;
	private String[] horaireSplits;


	private static final int HEURE_LABEL_DECALAGE = 0;



	private LinearLayout parent;

	private int pixel;
	private int pixmin;

	public Calendrierdrowing(Context context){

		super(context);
	}


	public Calendrierdrowing(Context context,LinearLayout par, String horairesList){

		super(context);

		this.context = context;
		parent = par;

		mHoraire = new int[7][24];

		// Text sizes: 14dp for the day labels and the label column width, 9dp for the hour labels.
		pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
		pixmin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());

		if (horairesList != null){
			// Strips spaces and brackets, so "[1, 34]" becomes the tokens "1" and "34". An empty
			// string yields one empty token, which matches no cell.
			horaireSplits = horairesList.replace(" ", "").replace("[", "").replace("]", "").split(",");
			Log.d("##JAP##", "splits.size: " + horaireSplits.length);
		}

		if (horaireSplits != null && horaireSplits.length > 0){

			List<String> horairesArray = Arrays.asList(horaireSplits);

			for(int i = 0; i < 7; i++){
				for(int j = 0; j < 24; j++){

					// Must use the same encoding as CalendrierActivity.getFormattedData, or saved
					// slots load into the wrong cells.
					int value = (i * 24) + (j + 2) - 1;

					if(horairesArray.contains(String.valueOf(value))){
						mHoraire[i][j] = 1;
					}
					else {
						mHoraire[i][j] = 0;
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < 7; i++)
			{
				for(int j = 0; j < 24; j++)
				{
					mHoraire[i][j] = 0;
				}
			}
		}

		tailleX = parent.getWidth();
		tailleY = parent.getHeight();

		this.setOnTouchListener(this);
	}


	/**
	 * Returns the horizontal extent in [0] and the vertical extent in [1], measured at the
	 * hour-label size.
	 */
	public int[] getSizeText(String txt) {
		int txtwith;
		int txtHeight;

		Rect bounds = new Rect();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(pixmin);
		paint.getTextBounds(txt, 0, txt.length(), bounds);
		txtHeight = Math.abs(bounds.left - bounds.right);
		txtwith = Math.abs(bounds.bottom - bounds.top);


		int[] ret = new int[2];
		ret[0] = txtHeight;
		ret[1] = txtwith;
		return (ret);

	}

	public int getTextleng(String txt) {

		Rect bounds = new Rect();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(pixel);
		// Measures only the first 3 characters, so txt must have at least 3.
		paint.getTextBounds(txt, 0, 3, bounds);
		int txtHeight = Math.abs(bounds.left - bounds.right);

		return (txtHeight);

	}

	public int getTextSize() {

		Rect bounds = new Rect();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(pixel);
		// Width of "MAR" is used as the width of the day-label column.
		paint.getTextBounds("MAR", 0, 3, bounds);
		int txtHeight = Math.abs(bounds.left - bounds.right);
		return (txtHeight);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * set la taille et les resolutions de la vue
	 * en fonction du text et de tailles de l'ecran
	 */
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		// Splits the width into a label column plus 24 hour columns, and the height into a header
		// plus 7 day rows, with 9px reserved. The remainder goes to decalageX/decalageY. For
		// example, 1000x500 with a 40px label gives resx = 958/24 = 39, decalageX = 22, resY =
		// 491/8 = 61, decalageY = 3.
		resx = (xNew - (getTextSize()+2)) / (24);
		taillecomplet = xNew;
		resY = (yNew - 9) / (8);
		decalageX = xNew - (getTextSize()+2) - resx * (24);
		decalageY = yNew - 9 - resY * (8);
	}

	/**
	 * ondraw =  affichage du calendrier action : draw sur le calendrier
	 * on base le dessine en fonction d'un tableau en 2D
	 * le premier tableau determine la valeur des jours
	 * le 2eme correspond aux remplissage des heures selon le jour
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// resolution Y plus le texte
		int oldligne = resY + 1 + decalageY;
		int oldcolon = (getTextSize()) + decalageX;
		oldcolon = oldcolon + 1;
		// dessine l'heure en haut de la vue
		for (int i = 0; i < 24; i++) {
			// Alternates white and light grey per hour column; onDraw repeats this pattern on
			// unselected cells.
			if (i % 2 == 0)
				paint.setColor(Color.WHITE);
			else
				paint.setColor(Color.parseColor("#f2f2f2"));

			int cent;

			canvas.drawRect(oldcolon, 1, oldcolon + resx, resY + decalageY,
					paint);
			Paint paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintSize.setColor(Color.BLACK);
			paintSize.setTextSize(pixmin);
			// Labels for hours below 9 are offset by half the spare width, later ones by a
			// quarter.
			if (i < 9) {

				cent = (int) (resx - getSizeText(i + HEURE_LABEL_DECALAGE
						+ "h")[0]) / 2;
				canvas.drawText(i + HEURE_LABEL_DECALAGE + "h",
						oldcolon + cent,
						((resY - getSizeText(i + HEURE_LABEL_DECALAGE + "h")[1]) / 4) * 3, paintSize);
			} else {
				// décale le texte pour l'avoir au milieu des cases
				cent = (int) (resx - getSizeText(i + HEURE_LABEL_DECALAGE
						+ "h")[0]) / 4;
				canvas.drawText(i + HEURE_LABEL_DECALAGE + "h",
						oldcolon + (cent),
						((resY - getSizeText(i + HEURE_LABEL_DECALAGE + "h")[1]) / 4) * 3, paintSize);
			}
			oldcolon = oldcolon + resx;
		}
		oldcolon = getTextSize();
		paint.setColor(Color.WHITE);
		canvas.drawRect(0,0, oldcolon+decalageX, resY+decalageY, paint);
		// nbre jour de la semaines
		for (int i = 0; i < 7; i++) {
			// dessine en premier lieux les jours sur le coter gauche
			// resolution x plus le text
			oldcolon = ((int) getTextSize());
			paint.setColor(Color.WHITE);
			canvas.drawRect(1, oldligne, oldcolon +decalageX, resY + oldligne, paint);
			Paint paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintSize.setColor(Color.BLACK);
			paintSize.setTextSize(pixel);
			switch (i) {
			case 0:
				canvas.drawText("LUN", (decalageX / 2),(resY / 4) * 3
						+ oldligne, paintSize);
				break;
			case 1:
				canvas.drawText("MAR", (decalageX / 2),
						(resY / 4) * 3 + oldligne, paintSize);
				break;
			case 2:
				canvas.drawText("MER", (decalageX / 2),
						(resY / 4) * 3 + oldligne, paintSize);
				break;
			case 3:
				canvas.drawText("JEU", (decalageX / 2),
						(resY / 4) * 3 + oldligne, paintSize);
				break;
			case 4:
				canvas.drawText("VEN", (decalageX / 2),
						(resY / 4) * 3 + oldligne, paintSize);
				break;
			case 5:
				canvas.drawText("SAM", (decalageX / 2),
						(resY / 4) * 3 + oldligne, paintSize);
				break;
			case 6:
				canvas.drawText("DIM", (decalageX / 2),
						(resY / 4) * 3 + oldligne, paintSize);
				break;

			}
			
			oldcolon = oldcolon + 1 +decalageX;
			//on dessine chaque case horaire, avec la couleur en orange si la case est activée 
			//ou en blanc si elle ne l'est pas
			for (int j = 0; j < 24; j++) {
				if(mHoraire[i][j] == 1){
					paint.setColor(Color.parseColor("#f7c24c"));
				} else if (j % 2 == 0){
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(Color.parseColor("#f2f2f2"));
				}
				
				canvas.drawRect(oldcolon,oldligne,resx+oldcolon,resY+oldligne,paint);
				oldcolon = oldcolon+resx;
			}
			// Day rows are separated by a 1px gap.
			oldligne = resY + oldligne + 1;
		}
	}
	/**
	 * touche l'ecran x et y associe au resolution x et y
	 * permet de dessiner l'emplacement sur le calendrier
	 * 
	 * @param v
	 * la vue du calandrier
	 * @param  event
	 * permet de cocher ou non l'heure selectionner
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		boolean result = true;

		// get touch event coordinates
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		boolean detectClick = false;
		// Maps the touch to a cell. For example, with resY 61 and decalageY 3, y = 200 gives day
		// (200-64)/61 = 2.
		int posJour = (y - (resY + decalageY)) / resY;
		int posheus = (x - (getTextSize() + decalageX)) / resx;
		
		// Returning true keeps the rest of the gesture coming to this listener, so MOVE events
		// follow the DOWN.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !detectClick) {
			detectClick =true;
			if (x > getTextSize() + decalageX && y > resY + 1 + decalageY	
					&& posJour < 7 && posheus < 24){
				
				oldjour = posJour;
				oldheur = posheus;
				Log.i("x et y: ", posheus + "/" + posJour);
				// si l'horaire est active on le desactive et inversement 
				if(mHoraire[posJour][posheus] == 1){
					mHoraire[posJour][posheus] = 0;
				} else {
					mHoraire[posJour][posheus] = 1;
				}
				invalidate();
				refreshDrawableState();
				return result;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && !detectClick) {
			// A cell is flipped only when the drag enters a cell other than the last flipped one,
			// so holding still does not toggle repeatedly.
			if (x > getTextSize() + decalageX	&& y > resY + 1 + decalageY	&& posJour < 7 && posheus < 24 
					&& (posJour != oldjour || posheus != oldheur)){
				
				oldjour = posJour;
				oldheur = posheus;
				Log.i("x et y: ", posheus + "/" + posJour);
					if(mHoraire[posJour][posheus] == 1){
						mHoraire[posJour][posheus] = 0;
					} else {
						mHoraire[posJour][posheus] = 1;
					}
					invalidate();
					refreshDrawableState();
			}
		}
		return result;
	}
	
	/**
	 * Returns the live array, so later edits on the grid show up through this reference.
	 */
	public int[][] getmHoraire()
	{
		return mHoraire;
	}
	
	public void setmHoraire(int[][] mHoraire)
	{
		this.mHoraire = mHoraire;
	}
}
