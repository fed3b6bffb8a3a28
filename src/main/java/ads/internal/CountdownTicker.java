package ads.internal;

import android.os.CountDownTimer;

import com.android.support.app.Main;

public final class CountdownTicker extends CountDownTimer {

    private Main host;
    public CountdownTicker(Main main, long duration) {
        // Ticks every 1000 ms.
        super(duration, 1000);
        host = main;
    }

    @Override
    public final void onFinish() {

    }

    // Decrements the host's counter every second and shows it; clears the label and notifies the host at zero.
    @Override
    public final void onTick(long diff) {
        // Counter is driven by ticks, not by the timer's remaining time; it must start at the tick
        // count or zero is skipped and onCountdownEnd never fires.
        Main.setCounter(host, Main.getCounter(host)-1);
        Main.getLabel(host).setText(""+Main.getCounter(host));
        if(Main.getCounter(host)==0) {
            Main.getLabel(host).setText("");
            Main.onCountdownEnd(host);
        }
    }

}
