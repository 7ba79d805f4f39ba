package zenvenex.dslrcamera.utils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

/**
 * Builds the gradients for the text tool. Each gradient spans the size given as a Point (x is the
 * width, y the height), so it covers the whole text as laid out when it was made.
 */
public class ShaderFactory {
    private int width;
    private int height;

    /**
     * The size is read once; if the text later grows, the gradient stops short and CLAMP repeats
     * its end colour beyond it.
     */
    public ShaderFactory(Context context, Point size) {
        this.width = size.x;
        this.height = size.y;
    }

    // Left to right, warm colours.
    public Shader firstShader() {
        // Null positions spread the colours evenly: at 0, half and the full width.
        return new LinearGradient(0, 0, width, 0,
                new int[]{0xFFFF5722, 0xFFFFEB3B, 0xFFE91E63}, null, Shader.TileMode.CLAMP);
    }

    // Top to bottom, cool colours; for one line of text this changes colour within each letter.
    public Shader secondShader() {
        return new LinearGradient(0, 0, 0, height,
                new int[]{0xFF00BCD4, 0xFF3F51B5, 0xFF9C27B0}, null, Shader.TileMode.CLAMP);
    }

    // Corner to corner, a rainbow.
    public Shader thirdShader() {
        return new LinearGradient(0, 0, width, height,
                new int[]{0xFFF44336, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0}, null,
                Shader.TileMode.CLAMP);
    }
}
