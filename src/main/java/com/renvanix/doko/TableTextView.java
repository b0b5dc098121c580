/*
 * A TextView that, when given a positive border, fills itself with a background color and draws
 * four lines before the text. The lines use the view's own text paint, so they take the text
 * color. The two-argument constructor leaves the border at 0, and then only the plain text is
 * drawn.
 */
package com.renvanix.doko;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.widget.TextView;

public class TableTextView extends TextView {
	private int _border=0;
	private int _backgroundColor;
	
	public TableTextView(Context context, int border, int backgroundColor) {
		super(context);
		_border = border;
		_backgroundColor = backgroundColor;
	}	
	
	public TableTextView(Context context)
	{
		super(context);
	}

	public void onDraw(Canvas canvas) {
	// Gerade linien direkt das paint Objekt weiterreichen drawline(x1,y1,x2,y2,paint)
		if ( _border > 0) {
			TextPaint paint = this.getPaint();
			
			canvas.drawColor(_backgroundColor);
			
			
			canvas.drawLine(0, 0,this.getMeasuredWidth(),0,paint);
			canvas.drawLine(0, this.getMeasuredHeight(),this.getMeasuredWidth(),this.getMeasuredHeight(),paint);
			// The left line is drawn at x = _border rather than at 0, so the border value also
			// sets how far in that line sits.
			canvas.drawLine(_border, 0,_border,this.getMeasuredHeight(),paint);
			canvas.drawLine(this.getMeasuredWidth(), 0,this.getMeasuredWidth(),this.getMeasuredHeight(),paint);
		}
		
		super.onDraw(canvas);
	}
}
