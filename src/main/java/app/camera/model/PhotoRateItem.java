/*
 * One shape option: ratio width and height, photo limit, and display type.
 */
package app.camera.model;

public class PhotoRateItem {
	public int width;
	public int height;
	public int maxCount;
	public int showType;
}
