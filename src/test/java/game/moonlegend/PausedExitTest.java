package game.moonlegend;

import static org.junit.Assert.*;

import org.junit.Test;

import JGP.Gl;

/** In a JVM of its own, as ExitTest: the phone ends the MIDlet while it is paused. */
public class PausedExitTest
{
    @Test
    public void destroyWhilePausedEndsTheLoop() throws Exception
    {
        Phone.start();
        Thread loop = Phone.loop();
        Gl.instance.destroyApp(true);
        loop.join(2000);
        assertFalse(loop.isAlive());
    }
}
