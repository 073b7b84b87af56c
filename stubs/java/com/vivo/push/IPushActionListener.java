// Stand-in for vivo's push SDK: the answer to a push switch.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
