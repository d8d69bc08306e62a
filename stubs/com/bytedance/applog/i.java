// Stand-in for the analytics SDK's OAID observer: a plain replacement.
package com.bytedance.applog;

public interface i {
    void a(a_2 config);

    // The OAID answer; a is "" when the device has none.
    class a_2 {
        public String a;
    }
}
