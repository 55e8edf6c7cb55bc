/*
 * Class loader that serves resources from a list of directories, lowercasing the requested name.
 * As findResource, it is used only after the parent finds nothing, and the roots are tried in
 * order.
 */
package in.gov.valberio.ec.icas.text;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResourceBundleClassLoader extends ClassLoader {
	private final List<File> filePathList = new ArrayList<File>();
	
	public ResourceBundleClassLoader(ClassLoader parent) {
		super(parent);		
	}
	
	public void setFilePath(String path) {
		// Splits the paths on ";" and appends them, so repeated calls add more roots.
		String parts[] = path.split(";");
		for(String part : parts) {
			filePathList.add(new File(part).getAbsoluteFile());
		}
	}
	
	@Override
	protected URL findResource(String name) {
		for(File root : filePathList) {
			File f = new File(root, name.toLowerCase());
			if(f.exists()) {
				try {
					return f.toURI().toURL();
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
	
}
