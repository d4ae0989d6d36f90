package com.evmeto.yuba.reactnative;

import com.facebook.react.shell.MainReactPackage;

/**
 * The standard React Native modules and views the community pages use.
 */
public class YuBaMainReactPackage extends MainReactPackage {
}
