/*
 * Holds a package-visible, ordered array of four fully qualified class names, with the base and
 * core entries listed first.
 */
package com.cyrafen.common.model.init;

/**
 * 模块初始化顺序控制
 */
class ModuleList {

    static String[] moduleClassNames = {
            "com.cyrafen.lib.base.BaseModuleInit",
            "com.cyrafen.lib.core.CoreModuleInit",
            "com.cyrafen.module.share.ShareModuleInit",
            "com.cyrafen.module.control.ControlModuleInit"
    };
}
