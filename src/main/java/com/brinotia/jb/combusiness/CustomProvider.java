/*
 * Declares a FileProvider subclass that adds no behavior.
 */
package com.brinotia.jb.combusiness;

import androidx.core.content.FileProvider;

public class CustomProvider extends FileProvider {
}
