package com.cyvotia.app195143.cache;

/**
 * Checks once whether Context.getExternalFilesDir is available on this platform.
 */
public final class ExternalStorageCheck {

	/**
	 * Set only by the static initializer; stays false when the method lookup fails.
	 */
	private static boolean externalFilesDirAvailable;
	
	public static boolean getExternalFilesDirAvailable() {
		return externalFilesDirAvailable;
	}
	
	//Determine whether or not Context.getExternalFilesDir exists
	static {
		
		// A missing Context class is treated as fatal, while a missing getExternalFilesDir method
		// just leaves the flag false.
		try {
			Class<?> context = Class.forName("android.content.Context");
			context.getDeclaredMethod("getExternalFilesDir", String.class);
			externalFilesDirAvailable = true;
		} 
		catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} 
        catch (NoSuchMethodException e) {
        }
	}

}
