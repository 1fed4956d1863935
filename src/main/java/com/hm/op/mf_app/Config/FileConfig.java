package com.hm.op.mf_app.Config;

import android.os.Environment;

/**
 * 文件路径配置（外部存储下的 MKMF 目录）
 */
public class FileConfig {

    /**
     * 数据库目录。BaseActivity、BaseFragment 创建时就用它 new File()，不能为 null
     */
    public static String db_path = Environment.getExternalStorageDirectory() + "/MKMF/DB";
}
