/*
 * Mutable holder for a title, summary, link and image path, all starting empty.
 */
package ads.internal;

public final class FileInfo {
	
	public String title = "";
	
	public String summary = "";
	
	public String link = "";
	
	public String imagePath = "";

}
