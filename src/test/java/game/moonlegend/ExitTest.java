package game.moonlegend;

import static org.junit.Assert.*;

import org.junit.Test;

import JGP.GameCanvas;
import JGP.Gl;

/** In a JVM of its own (the pom forks one a class): an ended MIDlet can't be started again. */
public class ExitTest
{
    @Test
    public void exitEndsTheMidletAndItsLoop() throws Exception
    {
        Phone.start();
        Phone.mainMenu();
        Phone.key(Phone.UP);
        Gl.instance.startApp();
        Thread loop = Phone.loop();
        GameCanvas.current.keyPressed(Phone.FIVE);
        GameCanvas.current.keyReleased(Phone.FIVE);
        loop.join(2000);
        assertFalse(loop.isAlive());
        assertFalse(Gl.running);
    }
}
