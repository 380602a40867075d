// Stand-in for the B4J runtime's ImageViewWrapper and its ImageWrapper (pictures are written as PNG).
package anywheresoftware.b4j.objects;

import java.io.OutputStream;

import javax.imageio.ImageIO;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Width and height set the view's fit size, so the picture scales to them.
 */
public class ImageViewWrapper extends NodeWrapper<ImageView> {
	public void SetImage(Image image) {
		getObject().setImage(image);
	}

	public void setWidth(double width) {
		getObject().setFitWidth(width);
	}

	public void setHeight(double height) {
		getObject().setFitHeight(height);
	}

	public static class ImageWrapper extends AbsObjectWrapper<Image> {
		public void WriteToStream(OutputStream out) throws Exception {
			ImageIO.write(SwingFXUtils.fromFXImage(getObject(), null), "png", out);
		}
	}
}
