/*
 * Inherits FileProvider's behaviour unchanged and adds no members.
 */
package com.valtevio.car.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
