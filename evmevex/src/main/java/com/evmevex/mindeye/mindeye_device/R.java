package com.evmevex.mindeye.mindeye_device;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int action_settings=0x7f080014;
        public static final int application_watch=0x7f080004;
        public static final int btnTestVideo=0x7f080013;
        public static final int buttonTalk=0x7f080001;
        public static final int button_left=0x7f080007;
        public static final int button_right=0x7f080008;
        public static final int get_gateway_ip_port=0x7f080003;
        public static final int image_talk=0x7f080009;
        public static final int startWatch=0x7f080005;
        public static final int stopWatch=0x7f080006;
        public static final int surfaceView1=0x7f080000;
        public static final int surfaceView2=0x7f080002;
        public static final int text_devlist_json=0x7f08000c;
        public static final int text_listener_step=0x7f08000b;
        public static final int text_relay_ip=0x7f08000e;
        public static final int text_relay_port=0x7f08000f;
        public static final int text_room_id=0x7f080011;
        public static final int text_room_key=0x7f080012;
        public static final int text_subdevlist_json=0x7f08000d;
        public static final int text_token=0x7f08000a;
        public static final int text_watch=0x7f080010;
    }
    public static final class layout {
        public static final int activity_test_video_play=0x7f030000;
        public static final int activity_total_sched=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f070000;
        public static final int select=0x7f070001;
        public static final int test_video_play=0x7f070002;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int get_gateway_ip_port=0x7f050004;
        public static final int hello_world=0x7f050002;
        public static final int title_activity_select=0x7f050003;
        public static final int title_activity_test_video_play=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
