/*
 * Declares no fields; being Serializable, instances can be passed in Intent extras or Bundles.
 */
package com.jy365.jinhuazhuanji.bean;

import java.io.Serializable;

public class NodeBean implements Serializable {
}
