/*
 * Test helper: starts the MIDlet once in MicroEmulator without a window, pauses its loop so that
 * the tests tick it themselves, and reads the screen through a Graphics that keeps the text drawn.
 */
package game.moonlegend;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import JGP.GameCanvas;
import JGP.Gl;
import JGP.LoopThread;

class Phone
{
    static final int LEFT = -3, UP = -1, RIGHT = -4, DOWN = -2, SOFT_LEFT = -6, SOFT_RIGHT = -7,
                     FIVE = 53, STAR = 42, POUND = 35;

    static void start() throws Exception
    {
        if(Gl.instance == null)
        {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory",
                                                         XianJian.class.getName()});
            Gl.instance.pauseApp();
            Thread.sleep(300);
        }
    }

    static Thread loop()
    {
        for(Thread t : Thread.getAllStackTraces().keySet())
            if(t instanceof LoopThread)
                return t;
        return null;
    }

    static void ticks(int n)
    {
        for(int i = 0; i < n; i ++)
            GameCanvas.current.update();
    }

    static void key(int code)
    {
        GameCanvas.current.keyPressed(code);
        GameCanvas.current.keyReleased(code);
        ticks(1);
    }

    /** Skips the logo and opens the main menu's four entries, as a player does from the start. */
    static void mainMenu()
    {
        GameCanvas.start(1, 0, 0);
        key(FIVE);
        ticks(1);
        key(FIVE);
        ticks(1);
    }

    static void newGame()
    {
        mainMenu();
        key(FIVE);
    }

    /** Holds a direction key for one tick per tile; a message that a step brings is closed. */
    static void walk(int code, int tiles)
    {
        for(int i = 0; i < tiles; i ++)
        {
            step(code);
            if(GameConfig.view == GameConfig.MESSAGE)
                key(FIVE);
        }
    }

    static void step(int code)
    {
        GameCanvas.current.keyPressed(code);
        ticks(1);
        GameCanvas.current.keyReleased(code);
        ticks(1);
    }

    /** Makes every Gl.nextRandom call answer value % range. */
    static void dice(final int value) throws Exception
    {
        Field f = Gl.class.getDeclaredField("random");
        f.setAccessible(true);
        f.set(null, new Random() {
            public int nextInt() { return value; }
        });
    }

    static String screen()
    {
        final StringBuffer text = new StringBuffer();
        Gl.repainting = true;
        ((GameScreen)GameCanvas.current).paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) { text.append(s).append('\n'); }
            public void setClip(int x, int y, int w, int h) {}
            public void setColor(int rgb) {}
            public void setFont(Font font) {}
            public void fillRect(int x, int y, int w, int h) {}
            public void drawRect(int x, int y, int w, int h) {}
            public void drawLine(int x1, int y1, int x2, int y2) {}
            public void fillArc(int x, int y, int w, int h, int a, int b) {}
            public void drawImage(Image img, int x, int y, int anchor) {}
        });
        Gl.repainting = false;
        return text.toString();
    }
}
