package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.syvitro.candycamera.beautyplus.R;

/** Lip colour, blush or foundation, as the "isBlushChecked" extra (an Act_Beauty.Options) says. */
public class Act_Beauty_Lip extends Act_Beauty_Editor {
    public Act_Beauty_Lip() {
        super(200);
    }

    @Override
    protected void applyEffect(Bitmap bitmap, float strength) {
        Canvas canvas = new Canvas(bitmap);
        switch ((Act_Beauty.Options) getIntent().getSerializableExtra("isBlushChecked")) {
            case LIPCOLOR:
                // The outer lip line less the inner one leaves the open mouth out.
                Path lips = polygon(48, 59);
                lips.addPath(polygon(60, 67));
                lips.setFillType(Path.FillType.EVEN_ODD);
                canvas.drawPath(lips, softPaint(R.color.lip_color, 0.6f * strength, faceWidth() / 80));
                break;
            case BLUSH:
                drawCheek(canvas, point(2), point(31), strength);
                drawCheek(canvas, point(14), point(35), strength);
                break;
            case FOUNDATION:
                Path skin = faceOutline();
                skin.addPath(polygon(36, 41));
                skin.addPath(polygon(42, 47));
                skin.addPath(polygon(48, 59));
                skin.setFillType(Path.FillType.EVEN_ODD);
                canvas.drawPath(skin, softPaint(R.color.foundation_color, 0.5f * strength, faceWidth() / 25));
                break;
        }
    }

    /** A soft round patch halfway between the jaw line and the side of the nose. */
    private void drawCheek(Canvas canvas, PointF jaw, PointF nose, float strength) {
        float radius = (float) Math.hypot(nose.x - jaw.x, nose.y - jaw.y) / 3;
        canvas.drawCircle((jaw.x + nose.x) / 2, (jaw.y + nose.y) / 2, radius,
                softPaint(R.color.blush_color, 0.5f * strength, radius / 2));
    }
}
