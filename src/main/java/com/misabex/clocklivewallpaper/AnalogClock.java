/*
 * Renders a configurable clock face onto a Canvas: config stores position, size, colours, flags
 * and a Date, and onDraw then paints the face in a fixed order. onDraw draws the backdrop via
 * clockShape, picks a typeface via fontapply, optionally draws a compass rose and a digital
 * readout, then the date and weekday labels, the twelve numerals and tick marks, and finally the
 * hour, minute and optional second hands. Everything after the round backdrop shares the single
 * Paint field p, so each step inherits the colour, width, text size and path effect left by the
 * step before it. The hands and digital text follow the Date given to config, while the month, day
 * and weekday labels come from a new calendar read at draw time.
 */
package com.misabex.clocklivewallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AnalogClock extends View
{
	/**
	 * Colour ints used by the draw steps: seccolor also paints the accent strips on the hour and
	 * minute hands, the second hand and the compass pointers, while bgcolor only feeds the shadow
	 * colour.
	 */
	private int seccolor, textcolor, clockcolor, mincolor, bgcolor, hourcolor;
	/**
	 * x and y are the face centre in canvas pixels; angle rotates the compass rose in degrees, and
	 * larger values turn it counter-clockwise on screen.
	 */
	private float x, y, angle;
	/**
	 * Shared by clockShape's square border and every later step in onDraw, so settings such as
	 * path effect, stroke width and text size carry over between steps.
	 */
	private Paint p=new Paint();
	/**
	 * Half of the size given to config, truncated by integer division; lengths and most stroke
	 * widths are fractions of it, also truncated, so small faces get zero widths, e.g. radius 20
	 * gives radius/30 = 0.
	 */
	private int radius;
	/**
	 * shape true selects the round face with tick marks; false selects the rounded square, which
	 * gets no ticks.
	 */
	private boolean shadow, arabicNumerals, showCompass,
			displayHandSec,		shape,twentyFourHour,
			showDate, showDay, showMonth, digitalClock;

	String font;
    /**
     * Holds the Date passed to config; the hands and the digital readout are read from it, not
     * from the current time.
     */
    private Calendar cal = Calendar.getInstance();
	/**
	 * Kept between draws, so an unmatched font key reuses whatever typeface an earlier call
	 * loaded.
	 */
	private Typeface tf;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 for Sunday to 7.
	 */
	String[] days_of_week = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
	/**
	 * Indexed directly by Calendar.MONTH, which counts from 0 for January.
	 */
	String[] names_of_months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

	/**
	 * Only stores the context; config must run before the first draw, because fontapply calls
	 * equals on font and would throw a NullPointerException while it is still null.
	 */
	public AnalogClock(Context base)
	{
        super(base);
	}

	/**
	 * Copies every setting into fields and sets cal to d; it draws nothing itself. Example: size
	 * 401 gives radius 200.
	 */
	public void config(float x, float y, int size, Date d, boolean displayHandSec,
			boolean showDate,boolean showDay,boolean showMonth,int seccolor,int textcolor,
			int clockcolor,int mincolor,String font,boolean shape, boolean arabicNumerals, int bgcolor, boolean digitalClock,boolean twentyFourHour,
					   boolean shadow, boolean compass, float angle, int hourcolor){
        this.arabicNumerals=arabicNumerals;
        this.angle=angle;
        this.hourcolor=hourcolor;
        this.showCompass=compass;
        this.twentyFourHour=twentyFourHour;
		this.x=x;
		this.shadow=shadow;
		this.digitalClock=digitalClock;
		this.y=y;
		radius=size/2;
		this.displayHandSec=displayHandSec;
		this.showDate=showDate;
		this.showDay =showDay;
		this.showMonth=showMonth;
		this.seccolor=seccolor;
		this.textcolor=textcolor;
		this.clockcolor=clockcolor;
		this.mincolor=mincolor;
		this.bgcolor=bgcolor;
		this.font=font;
		this.shape=shape;
		cal.setTime(d);
	}

	/**
	 * Maps the keys "1" to "10" onto the font resources a to j and applies the result to p; any
	 * other key loads nothing. A failed load is printed and leaves tf at its earlier value, and
	 * until some load succeeds tf is null when passed to setTypeface.
	 */
	void fontapply(Paint p){
        if (font.equals("1")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.a);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (font.equals("2")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("3")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("4")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("5")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.e);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("6")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("7")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.g);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("8")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.h);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("9")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else  if (font.equals("10")) {
			try {
				tf = ResourcesCompat.getFont(getContext(), R.font.j);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try{
			p.setTypeface(tf);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Draws a rotatable compass rose left of the centre, at the face's height y. Four triangles
	 * reach 0.1 radius from newx with bases 0.06 radius wide, the letters sit at 0.15 radius, and
	 * a ring of 60 ticks stays unrotated.
	 */
	void compass(Canvas canvas, Paint paint) {
            if ((this.showCompass)) {
                paint.setStrokeWidth(this.radius / 80);
                paint.setDither(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Corner radius for the pointer triangles; integer division makes it zero for any
                // radius below 200.
                int corner = (this.radius / 200);
                paint.setPathEffect(new CornerPathEffect(corner));
                double n = 180.0;
                // cos(180°) is -1, so x1 is x minus 0.8 radius and newx is halfway between: x 500
                // and radius 200 give x1 340 and newx 420.
                float x1 = (float) (x + 0.8F * radius * Math.cos(Math.toRadians(n)));
                float x2 = x;
                float newx = (x1+x2)/2 ;

                paint.setColor(this.seccolor);
                // -angle/360*360 - 90 reduces to -angle - 90; subtracting this offset puts the tip
                // below newx at angle 0, since sin(-90°) is -1 and screen y grows downward. The
                // other two points form the base at right angles to the tip direction.
                Point p1 = new Point((int) (newx - 0.1F * radius * Math.cos(Math.toRadians(-this.angle / 360 * 360.0 - 90))),
                        (int) (this.y - 0.1F * radius * Math.sin(Math.toRadians(-this.angle / 360 * 360.0 - 90))));
                Point p2 = new Point((int) (newx - 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle + 90 - 90))),
                        (int) (this.y - 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle + 90 - 90))));
                Point p3 = new Point((int) (newx - 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle - 90 - 90))),
                        (int) (this.y - 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle - 90 - 90))));
                Path southPointer = new Path();
                southPointer.setFillType(Path.FillType.EVEN_ODD);
                southPointer.lineTo(p1.x, p1.y);
                southPointer.lineTo(p2.x, p2.y);
                southPointer.lineTo(p3.x, p3.y);
                southPointer.lineTo(p1.x, p1.y);
                southPointer.close();
                canvas.drawPath(southPointer, paint);
                // Same direction as the east tip below but subtracted, so at angle 0 this tip lies
                // 0.1 radius left of newx.
                Point p1a = new Point((int) (newx - 0.1F * this.radius * Math.cos(Math.toRadians(-this.angle + 90 - 90))),
                        (int) (this.y - 0.1F * this.radius * Math.sin(Math.toRadians(-this.angle + 90 - 90))));
                Point p2a = new Point((int) (newx - 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle + 180 - 90))),
                        (int) (this.y - 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle + 180 - 90))));
                Point p3a = new Point((int) (newx - 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle / 360 * 360.0 - 90))),
                        (int) (this.y - 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle / 360 * 360.0 - 90))));
                Path westPointer = new Path();
                westPointer.setFillType(Path.FillType.EVEN_ODD);

                westPointer.lineTo(p1a.x, p1a.y);
                westPointer.lineTo(p2a.x, p2a.y);
                westPointer.lineTo(p3a.x, p3a.y);
                westPointer.lineTo(p1a.x, p1a.y);
                westPointer.close();
                canvas.drawPath(westPointer, paint);

                // Adding the offsets mirrors the south triangle, so at angle 0 this tip lies 0.1
                // radius above newx.
                Point p1b = new Point((int) (newx + 0.1F * this.radius * Math.cos(Math.toRadians(-this.angle / 360 * 360.0 - 90))),
                        (int) (this.y + 0.1F * this.radius * Math.sin(Math.toRadians(-this.angle / 360 * 360.0 - 90))));
                Point p2b = new Point((int) (newx + 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle + 90 - 90))),
                        (int) (this.y + 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle + 90 - 90))));
                Point p3b = new Point((int) (newx + 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle - 90 - 90))),
                        (int) (this.y + 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle - 90 - 90))));
                Path northPointer = new Path();
                northPointer.setFillType(Path.FillType.EVEN_ODD);

// triangle from three coordinates
                northPointer.lineTo(p1b.x, p1b.y);
                northPointer.lineTo(p2b.x, p2b.y);

                northPointer.lineTo(p3b.x, p3b.y);
                northPointer.lineTo(p1b.x, p1b.y);

                northPointer.close();
                canvas.drawPath(northPointer, paint);
                // -angle + 90 - 90 at angle 0 gives cos 1 and sin 0, so this tip lies 0.1 radius
                // right of newx.
                Point p5 = new Point((int) (newx + 0.1F * this.radius * Math.cos(Math.toRadians(-this.angle + 90 - 90))),
                        (int) (this.y + 0.1F * this.radius * Math.sin(Math.toRadians(-this.angle + 90 - 90))));
                Point p6 = new Point((int) (newx + 0.03F * this.radius * Math
                        .cos(Math.toRadians(-this.angle + 180 - 90))), (int) (this.y + 0.03F * this.radius * Math
                        .sin(Math.toRadians(-this.angle + 180 - 90))));
                Point p7 = new Point((int) (newx + 0.03F * this.radius * Math.cos(Math.toRadians(-this.angle / 360 * 360.0 - 90))),
                        (int) (this.y + 0.03F * this.radius * Math.sin(Math.toRadians(-this.angle / 360 * 360.0 - 90))));
                Path eastPointer = new Path();
                eastPointer.setFillType(Path.FillType.EVEN_ODD);
                eastPointer.lineTo(p5.x, p5.y);
                eastPointer.lineTo(p6.x, p6.y);
                eastPointer.lineTo(p7.x, p7.y);
                eastPointer.lineTo(p5.x, p5.y);
                eastPointer.close();
                canvas.drawPath(eastPointer, paint);

                // Sixty ticks, one every 6 degrees starting straight up, each from 0.2 radius
                // (x1/5, y1/5) in to 0.18 radius; they ignore angle, so the ring stays fixed while
                // the pointers turn.
                for (int degree = 0; degree < 60; degree++) {
                    x1 = (float) (Math.cos((degree * Math.PI / 30) - Math.PI / 2) * radius);
                    x2 = newx;
                    float y1 = (float) (Math.sin((degree * Math.PI / 30) - Math.PI / 2) * radius);
                    float y2 = y;

                    paint.setStyle(Paint.Style.STROKE);

                    // radius/2000 is integer division and is zero for any radius below 2000.
                    paint.setStrokeWidth(this.radius / 2000);
                    paint.setColor(textcolor);

                    canvas.drawLine((int) (x1/5+x2), (int) (y1/5+y2),(float) (newx + 0.18F * this.radius * Math.cos(Math.toRadians(degree / 60.0F * 360.0F - 90))), (float) (y + 0.18F * this.radius * Math.sin(Math.toRadians(degree / 60.0F * 360.0F - 90))), paint);
                    // Overwritten at the top of the next pass; after the last pass this width
                    // stays on the paint for later steps.
                    paint.setStrokeWidth(radius / 60);
                }
                paint.setStyle(Paint.Style.FILL);
                // The colour is still textcolor from the tick loop, so this larger hub is in the
                // text colour, with the smaller seccolor dot drawn on top.
                canvas.drawCircle(newx, this.y, this.radius / 30, paint);
                paint.setColor(this.seccolor);
                canvas.drawCircle(newx, this.y, this.radius / 70, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(this.radius / 10);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(textcolor);
                Paint.FontMetrics fm = new Paint.FontMetrics();
                paint.getFontMetrics(fm);
                // Subtracting half of ascent plus descent centres each letter vertically on its
                // point: ascent is negative and descent positive, so ascent -20 and descent 5 move
                // the baseline 7.5 pixels down.
                canvas.drawText("N", (float) (newx + 0.15F * this.radius * Math.cos(Math.toRadians(-this.angle / 360 * 360.0 - 90))), (float) (this.y + 0.15F * this.radius * Math.sin(Math.toRadians(-this.angle / 360 * 360.0 - 90))) - (fm.ascent + fm.descent) / 2, paint);
                canvas.drawText("S", (float) (newx - 0.15F * this.radius * Math.cos(Math.toRadians(-this.angle / 360 * 360.0 - 90))), (float) (this.y - 0.15F * this.radius * Math.sin(Math.toRadians(-this.angle / 360 * 360.0 - 90))) - (fm.ascent + fm.descent) / 2, paint);
                canvas.drawText("E", (float) (newx + 0.15F * this.radius * Math.cos(Math.toRadians(-this.angle + 90 - 90))), (float) (this.y + 0.15F * this.radius * Math.sin(Math.toRadians(-this.angle + 90 - 90))) - (fm.ascent + fm.descent) / 2, paint);

                canvas.drawText("W", (float) (newx - 0.15F * this.radius * Math.cos(Math.toRadians(-this.angle + 90 - 90))), (float) (this.y - 0.15F * this.radius * Math.sin(Math.toRadians(-this.angle + 90 - 90))) - (fm.ascent + fm.descent) / 2, paint);
            }
        }

	/**
	 * Draws the time from d centred 0.6 radius above the centre: cos(270°) is 0 and sin(270°) is
	 * -1, giving (x, y - 0.6 radius). It leaves text size radius/8 on the shared paint, which the
	 * date and weekday labels then use.
	 */
	void drawDigitalClock(Paint paint,Canvas canvas, Date d) {
		if (digitalClock) {
			Paint.FontMetrics fm = new Paint.FontMetrics();
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(textcolor);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(radius / 8);
			paint.getFontMetrics(fm);
			String time;
			// HH gives 00 to 23; hh gives 01 to 12 with no AM or PM marker.
			if (twentyFourHour){
				SimpleDateFormat sdfTimeText = new SimpleDateFormat("HH:mm");
				time = sdfTimeText.format(d);
				canvas.drawText(
						time,
						(float) (x + 0.6F * radius
								* Math.cos(Math.toRadians(270))),
						(float) (y + 0.6F * radius
								* Math.sin(Math.toRadians(270)))
								- (fm.ascent + fm.descent) / 2, paint);
			}else {
				SimpleDateFormat sdfTimeText = new SimpleDateFormat("hh:mm");
				time = sdfTimeText.format(d);
				canvas.drawText(
						time,
						(float) (x + 0.6F * radius
								* Math.cos(Math.toRadians(270))),
						(float) (y + 0.6F * radius
								* Math.sin(Math.toRadians(270)))
								- (fm.ascent + fm.descent) / 2, paint);
			}
		}
	}

	/**
	 * Paints the backdrop in clockcolor with a fresh Paint: a circle 4 percent larger than radius
	 * when shape is true, e.g. radius 200 gives 208, otherwise a square of side two radius with
	 * corners radius/5, outlined by an embossed stroke.
	 */
	void clockShape(Canvas canvas) {

        if ((shape)) {
            Paint paint=new Paint();
            paint.setColor(clockcolor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(x, y, (int) (this.radius+this.radius*0.04), paint);
        }
        else{

            Paint paint=new Paint();
            paint.setColor(clockcolor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            RectF rectF=new RectF(x-radius,y-radius,x+radius,y+radius);
            canvas.drawRoundRect(rectF, radius/5, radius/5, paint);


            // The embossed border uses the shared paint p; the mask filter is removed right after,
            // but the dither, caps, path effect, style and width set here stay on p for onDraw.
            EmbossMaskFilter filter = new EmbossMaskFilter(new float[] { 0, -1, 0.5f }, 0.8f, 13, 7);
            p.setMaskFilter(filter);
            p.setDither(true);
            p.setColor(textcolor);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setPathEffect(new CornerPathEffect(this.radius / 300));
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(this.radius / 20);

            canvas.drawRoundRect(rectF, radius/5, radius/5, p);
            p.setMaskFilter(null);
        }

    }

	/**
	 * Draws layers in order, each over the previous: backdrop, compass, digital time, date,
	 * weekday, numerals and ticks, then the hour hand, minute hand, hub and second hand, so the
	 * hands end up on top.
	 */
	@Override
    protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (p!=null)

		{
            clockShape(canvas);
            int s,m,h;
            // A fresh calendar at the current time supplies month, day and weekday, so these
            // labels can differ from the Date passed to config.
            Calendar calendar = new GregorianCalendar();
            int month = calendar.get(GregorianCalendar.MONTH);
            String day = Integer.toString(calendar.get(GregorianCalendar.DAY_OF_MONTH));
            int i = calendar.get(GregorianCalendar.DAY_OF_WEEK);
            String dayOfWeek = days_of_week[i - 1];
            String monthInWords = names_of_months[month];
            Date d=cal.getTime();
			p.setAntiAlias(true);
			p.setDither(true);
			p.setStyle(Paint.Style.FILL);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeCap(Paint.Cap.ROUND);
            // With shadow on, everything drawn with p afterwards gets a 4 pixel shadow offset 2
            // pixels down in the inverse of bgcolor; a radius of 0 removes the layer again, since
            // the paint keeps it between draws.
            if(shadow){
				p.setShadowLayer(4.0f, 0.0f, 2.0f, getComplementColor(bgcolor));
			}else {
				p.setShadowLayer(0.0f, 0.0f, 0.0f, bgcolor);
			}

			fontapply(p);
			// The date and day keep this size unless the compass or the digital clock sets theirs.
			p.setTextSize(radius / 8);
            compass(canvas,p);

            drawDigitalClock(p,canvas,d);
            // Hidden parts become empty strings rather than skipping the draw, so with both off
            // the format still draws a single space.
            if(!showMonth){
                monthInWords = "";
            }
            if(!showDate){
                day = "";
            }
            Paint.FontMetrics fm = new Paint.FontMetrics();
            p.setTextAlign(Paint.Align.CENTER);
            p.getFontMetrics(fm);
            p.setColor(textcolor);
            p.setStyle(Paint.Style.FILL);
            // cos(0°) is 1 and sin(0°) is 0, so the month and day text sits 0.45 radius right of
            // centre, e.g. at (590, y) for x 500 and radius 200.
            canvas.drawText(String.format("%s %s",monthInWords, day), (float) (x + 0.45F * radius * Math.cos(Math.toRadians(0))), (float) (y + 0.45F * radius * Math.sin(Math.toRadians(0)))
                    - (fm.ascent + fm.descent) / 2, p);

            //----------------------------day-----------------
            Paint.FontMetrics fm1 = new Paint.FontMetrics();
            p.setTextAlign(Paint.Align.CENTER);
            p.getFontMetrics(fm1);
            if(showDay){
                // At 90 degrees the weekday sits 0.6 radius below the centre, opposite the digital
                // time.
                canvas.drawText(dayOfWeek, (float) (x + 0.6F * radius * Math.cos(Math.toRadians(90))), (float) (y + 0.6F * radius * Math.sin(Math.toRadians(90))) - (fm1.ascent + fm1.descent) / 2, p);
            }
            // Sixty steps of 6 degrees each, starting at the top; (x1, y1) is the point on the
            // face edge at full radius, where every tick starts.
            for (int degree2 = 0; degree2 < 60; degree2++) {
                int x1 = (int) (Math.cos((degree2 * Math.PI / 30)	- Math.PI / 2) * radius + x);
                int y1 = (int) (Math.sin((degree2 * Math.PI / 30)	- Math.PI / 2) * radius + y);

                // Every fifth step is an hour position and gets a numeral at 0.8 radius.
                if (degree2 % 5 == 0) {

                    if (degree2 ==0){
                        // Text size radius/5 is set only at step 0, but since the loop begins
                        // there, the other eleven numerals reuse it.
                        p.setTextSize(radius/5);
                        p.setColor(textcolor);
                        Paint.FontMetrics f = new Paint.FontMetrics();
                        p.setTextAlign(Paint.Align.CENTER);
                        p.getFontMetrics(f);
                        String ara = "12";
                        String rom = "XII";



                        canvas.drawText(arabicNumerals ? ara : rom,
                                (float) (x + 0.8F * radius * Math.cos(Math.toRadians(degree2 / 60.0F * 360.0F - 90))),
                                (float) (y + 0.8F * radius
                                        * Math.sin(Math.toRadians(degree2 / 60.0F * 360.0F - 90)))
                                        - (f.ascent + f.descent) / 2, p);

                    }else{
                        p.setColor(textcolor);
                        Paint.FontMetrics f = new Paint.FontMetrics();
                        p.setTextAlign(Paint.Align.CENTER);
                        p.getFontMetrics(f);
                        // degree2 / 5 runs from 1 to 11 here, e.g. step 15 gives 3 and "III".
                        String ara = "" + degree2 / 5;
                        String rom = (degree2 / 5 == 1) ? "I" : (degree2 / 5 == 2) ? "II"
                                : (degree2 / 5 == 3) ? "III" : (degree2 / 5 == 4) ? "IV" : (degree2 / 5 == 5) ? "V"
                                : (degree2 / 5 == 6) ? "VI" : (degree2 / 5 == 7) ? "VII" : (degree2 / 5 == 8) ? "VIII"
                                : (degree2 / 5 == 9) ? "IX" : (degree2 / 5 == 10) ? "X" : (degree2 / 5 == 11) ? "XI" : "";

                        canvas.drawText(
                                arabicNumerals ? ara : rom,
                                (float) (x + 0.8F * radius
                                        * Math.cos(Math.toRadians(degree2 / 60.0F * 360.0F - 90))),
                                (float) (y + 0.8F * radius
                                        * Math.sin(Math.toRadians(degree2 / 60.0F * 360.0F - 90)))
                                        - (f.ascent + f.descent) / 2, p);

                    }if (shape){
                        // Hour ticks run from the edge inward to 0.92 radius at width radius/30;
                        // the square face draws none.
                        p.setColor(textcolor);
                    p.setStrokeWidth(this.radius / 30);
                    canvas.drawLine(x1, y1,
                            (float) (x + this.radius * .92F * Math.cos(Math.toRadians(degree2 / 60.0F * 360.0F - 90))),
                            (float) (y + this.radius * .92F * Math.sin(Math.toRadians(degree2 / 60.0F * 360.0F - 90))),
                            p);
                }

                }else{
                        // Minute ticks are shorter, reaching only 0.98 radius, and thinner at
                        // radius/60.
                        if (shape){

                            p.setStrokeWidth(radius / 60);
                            p.setColor(textcolor);
                    canvas.drawLine(x1, y1,
                            (float) (x + this.radius * .98F * Math.cos(Math.toRadians(degree2 / 60.0F * 360.0F - 90))),
                            (float) (y + this.radius * .98F * Math.sin(Math.toRadians(degree2 / 60.0F * 360.0F - 90))),
                            p);
                }}
            }
			// The hands come from cal, the Date given to config; HOUR_OF_DAY runs 0 to 23.
			s=cal.get(Calendar.SECOND);
            m=cal.get(Calendar.MINUTE);
			h=cal.get(Calendar.HOUR_OF_DAY);
			// Only the hour hand uses minuteFraction; the minute hand uses m alone, so it moves in
			// whole-minute steps and seconds never shift it.
			float minuteFraction =m/60.0f;
            float secondFraction=s/60.0f;
			p.setColor(hourcolor);
			p.setStrokeWidth(radius/15);

			// The angle is (h + minutes/60)/12 × 360 − 90, where the −90 moves 0 degrees from 3
			// o'clock to 12. For 15:30 that is 15.5/12 × 360 − 90 = 375 degrees, the same as 15,
			// so a 24-hour value lands where 3:30 does.
			canvas.drawLine(x,y,(float) (x + 0.5F * radius * Math.cos(Math.toRadians((h+minuteFraction) / 12.0F * 360.0F - 90))), (float) (y + 0.5F * radius * Math.sin(Math.toRadians((h+minuteFraction) / 12.0F * 360.0F - 90))), p);
			p.setStrokeWidth(radius/23);
			p.setColor(seccolor);




			// A seccolor strip from 0.3 to 0.5 radius laid over the outer part of the hour hand.
			canvas.drawLine(
					(float) (x + 0.3F * radius * Math.cos(Math.toRadians((h + minuteFraction) / 12.0F * 360.0F - 90))),
					(float) (y + 0.3F * radius * Math.sin(Math.toRadians((h + minuteFraction) / 12.0F * 360.0F - 90))),
					(float) (x + 0.5F * radius * Math.cos(Math.toRadians((h + minuteFraction) / 12.0F * 360.0F - 90))),
					(float) (y + 0.5F * radius * Math.sin(Math.toRadians((h + minuteFraction) / 12.0F * 360.0F - 90))), p);


            p.setStrokeWidth(this.radius / 20);
			p.setColor(mincolor);
			// Minute hand to 0.65 radius: 15 minutes gives 0.25 × 360 − 90 = 0 degrees, pointing
			// right.
			canvas.drawLine(x,y,(float) (x + 0.65F * radius * Math.cos(Math.toRadians((minuteFraction)*360-90))), (float) (y + 0.65F * radius * Math.sin(Math.toRadians((minuteFraction)*360 - 90))), p);
			p.setStrokeWidth(radius/30);
			p.setColor(seccolor);
			canvas.drawLine((float) (x + 0.3F * radius * Math.cos(Math.toRadians((minuteFraction)*360 - 90))), (float) (y + 0.3F * radius * Math.sin(Math.toRadians((minuteFraction)*360 - 90))),
					(float) (x + 0.65F * radius * Math.cos(Math.toRadians((minuteFraction )*360- 90))), (float) (y + 0.65F * radius * Math.sin(Math.toRadians((minuteFraction)*360 - 90))), p);
            p.setColor(mincolor);
            // Hub over the inner ends of both hands.
            canvas.drawCircle(x, y, this.radius / 20, p);
			if((displayHandSec)){
                p.setColor(seccolor);
			    p.setStrokeWidth(radius/40);
			    p.setDither(true);
			    p.setStyle(Paint.Style.FILL);
			    p.setStrokeJoin(Paint.Join.ROUND);
			    p.setStrokeCap(Paint.Cap.ROUND);
			    p.setPathEffect(new CornerPathEffect(this.radius/100));
			    p.setAntiAlias(true);
			    // Second hand to 0.8 radius, then a thicker tail 0.2 radius in the opposite
			    // direction; it moves in whole seconds because secondFraction is s/60.
			    canvas.drawLine(x, y, (float) (x + 0.8F * radius * Math.cos(Math.toRadians(((secondFraction) * 360) - 90))), (float) (y + 0.8F * radius * Math.sin(Math.toRadians(((secondFraction) * 360) - 90))), p);

                p.setStrokeWidth(this.radius / 30);
                canvas.drawLine((float) (x - 0.2F * radius * Math.cos(Math.toRadians(((secondFraction ) * 360) - 90))), (float) (y - 0.2F * radius * Math.sin(Math.toRadians(((secondFraction) * 360) - 90))),
                        x, y, p);

			    p.setColor(seccolor);
			    canvas.drawCircle(x, y, this.radius / 25, p);


			}
		}

	}
    /**
     * Inverts red, green and blue while keeping alpha: ~v & 255 equals 255 − v, so 0xFF336699
     * becomes 0xFFCC9966.
     */
    public static int getComplementColor(int i) {
        return Color.argb(Color.alpha(i), (~Color.red(i)) & 255, (~Color.green(i)) & 255, (~Color.blue(i)) & 255);
    }
}
