package cn.galvedex.caicube.provider;

import androidx.core.content.FileProvider;

/**
 * bug文件分享provider
 */
public class BuglyFileProvider extends FileProvider {
}
