package com.fenralia.app.newsmodule.activity;

/**
 * The video screen of the Qingdao Lanjing tenant (tenant_qingdao_lanjing), the same as the others'.
 */
public class VideoVodDetail4LangJing extends VideoVodDetailActivity {
}
