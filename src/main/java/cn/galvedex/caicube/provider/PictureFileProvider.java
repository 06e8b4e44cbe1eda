/*
 * Serves files through content URIs, keeping androidx FileProvider's behavior unchanged.
 */
package cn.galvedex.caicube.provider;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
