// Stand-in for PhotoView's PhotoViewAttacher (the app uses its shrunk name, e): pinch zoom on an ImageView,
// drawn through the image matrix while zoomed in (1x to 4x).
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class e implements View.OnTouchListener {
    private final ImageView view;
    private final ScaleGestureDetector detector;
    private ImageView.ScaleType scaleType;
    private float scale = 1;

    public e(ImageView imageView) {
        view = imageView;
        scaleType = view.getScaleType();
        detector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        scale = 1;
        view.setScaleType(type);
    }

    // Detaches from the ImageView and shows the whole picture again.
    public void g() {
        view.setOnTouchListener(null);
        setScaleType(scaleType);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    private void zoom(float factor, float x, float y) {
        float next = Math.max(1, Math.min(scale * factor, 4));
        if (next == 1) {
            setScaleType(scaleType);
            return;
        }
        Matrix matrix = new Matrix(view.getImageMatrix());
        matrix.postScale(next / scale, next / scale, x, y);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
        scale = next;
    }
}
