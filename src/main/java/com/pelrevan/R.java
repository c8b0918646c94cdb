package com.pelrevan;

public final class R {

    public static final class drawable {
        public static final int zt_logo = 2130837699;
        public static final int yuanbao = 2130837697;
        public static final int yueka = 2130837698;
        public static final int twodicon9 = 2130837696;
        public static final int twodicon8 = 2130837695;
        public static final int twodicon7 = 2130837694;
        public static final int twodicon6 = 2130837693;
        public static final int twodicon5 = 2130837692;
        public static final int twodicon4 = 2130837691;
        public static final int twodicon39 = 2130837690;
        public static final int twodicon38 = 2130837689;
        public static final int twodicon37 = 2130837688;
        public static final int twodicon36 = 2130837687;
        public static final int twodicon35 = 2130837686;
        public static final int twodicon34 = 2130837685;
        public static final int twodicon33 = 2130837684;
        public static final int twodicon32 = 2130837683;
        public static final int twodicon31 = 2130837682;
        public static final int twodicon30 = 2130837681;
        public static final int twodicon3 = 2130837680;
        public static final int twodicon29 = 2130837679;
        public static final int twodicon28 = 2130837678;
        public static final int twodicon27 = 2130837677;
        public static final int twodicon26 = 2130837676;
        public static final int twodicon25 = 2130837675;
        public static final int twodicon24 = 2130837674;
        public static final int twodicon23 = 2130837673;
        public static final int twodicon22 = 2130837672;
        public static final int twodicon21 = 2130837671;
        public static final int twodicon20 = 2130837670;
        public static final int twodicon2 = 2130837669;
        public static final int twodicon19 = 2130837668;
        public static final int twodicon18 = 2130837667;
        public static final int twodicon17 = 2130837666;
        public static final int twodicon16 = 2130837665;
        public static final int twodicon15 = 2130837664;
        public static final int twodicon14 = 2130837663;
        public static final int twodicon13 = 2130837662;
        public static final int twodicon12 = 2130837661;
        public static final int twodicon11 = 2130837660;
        public static final int twodicon10 = 2130837659;
        public static final int twodicon1 = 2130837658;
        public static final int twodicon0 = 2130837657;
        public static final int icon2 = 2130837512;
        public static final int icon = 2130837511;
    }

    public static final class layout {
        public static final int zt_logo = 2130903049;
        public static final int game_demo = 2130903041;
    }

    public static final class id {
        public static final int button1 = 2131099653;
        public static final int editText1 = 2131099652;
        public static final int game_gl_surfaceview = 2131099651;
        public static final int imageview1 = 2131099679;
    }

    public static final class string {
        public static final int ime_ok_text = 2130968577;
        public static final int app_name = 2130968576;
    }
}
