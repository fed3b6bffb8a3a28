/*
 * Mutable entry for one grid file; DetailActivity fills the strings and toggles selected.
 */
package ads.internal;

public final class FileItem {
	
	public String fileName = "";
	
	public String uri = "";
	
	public String filePath = "";
	
	public String status = "";
	
	public boolean selected;

}
