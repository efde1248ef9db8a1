/*
 * The canvas that each screen of the game extends. It holds the current screen and its frame
 * count, queues key presses and releases for the loop thread, keeps the menu items of the screen
 * with their key mappings and turns a tick's presses into the pressed flags. The static drawing
 * helpers paint on graphics, which the screen sets for the length of a paint.
 */
package JGP;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends Canvas
{
    public static GameCanvas current = null;

    public static boolean[] pressed = new boolean[10];
    public static boolean[] keyDown = new boolean[10];

    public static int screen, frame, mode, choice;

    public static Graphics graphics = null;

    private static Vector events = new Vector();
    private static Vector items  = new Vector();

    // Entry i holds a bit for each virtual key that key index i presses.
    private static int[] keyMap = new int[10];

    public void init()
    {
        // Full-screen mode lets the soft keys reach keyPressed.
        setFullScreenMode(true);
    }

    public static void start(int screen, int choice, int arg)
    {
        setScreen(screen, choice, arg);
    }

    public static void setScreen(int newScreen, int newChoice, int arg)
    {
        screen = newScreen;
        choice = newChoice;
        frame  = 0;
        current.enterState();
    }

    protected void enterState()
    {
        resetMenu();
    }

    protected void onPause()
    {
        for(int i = 0; i < keyDown.length; i ++)
            keyDown[i] = false;
        events.removeAllElements();
    }

    protected void hideNotify()
    {
        onPause();
    }

    public void update()
    {
        frame ++;
    }

    public static void tick()
    {
        current.update();
    }

    public void keyPressed(int keyCode)
    {
        int index = Gl.mapKeyCode(keyCode);
        keyDown[index] = true;
        events.addElement(new int[] {2, index, keyCode});
    }

    public void keyReleased(int keyCode)
    {
        int index = Gl.mapKeyCode(keyCode);
        keyDown[index] = false;
        events.addElement(new int[] {1, index, keyCode});
    }

    public static int keyCount()
    {
        return events.size();
    }

    public static void readKeys(int[] event)
    {
        System.arraycopy((int[])events.elementAt(0), 0, event, 0, 3);
        events.removeElementAt(0);
    }

    public static void addItem(MenuItem item)
    {
        if(items.isEmpty())
            item.flags = Gl.setBit(item.flags, 2);
        items.addElement(item);
    }

    public static void resetMenu()
    {
        items.removeAllElements();
        for(int i = 0; i < keyMap.length; i ++)
            keyMap[i] = 0;
    }

    public static void mapKey(int virtual, int index)
    {
        keyMap[index] = Gl.setBit(keyMap[index], virtual);
    }

    /**
     * Drains the queued events. A press of up or down moves the focus to the item before or after
     * the focused one, every item is offered the key, and each virtual key mapped to it is pressed.
     */
    public static void pollKeys()
    {
        int[] event = new int[3];
        while(keyCount() > 0)
        {
            readKeys(event);
            if(event[0] != 2)
                continue;

            int index = event[1];
            int count = items.size();
            for(int i = 0; i < count; i ++)
            {
                MenuItem item = (MenuItem)items.elementAt(i);
                if((index == 2 || index == 4) && item.hasFlag(2))
                {
                    item.clearFlag(2);
                    MenuItem next = (MenuItem)items.elementAt((i + (index == 2 ? count - 1 : 1)) % count);
                    next.flags = Gl.setBit(next.flags, 2);
                    break;
                }
            }
            for(int i = 0; i < count; i ++)
                ((MenuItem)items.elementAt(i)).onKey(index);
            for(int v = 0; v < pressed.length; v ++)
                if(Gl.testBit(keyMap[index], v))
                    pressed[v] = true;
        }
    }

    public static boolean pressed(int virtual)
    {
        return pressed[virtual];
    }

    public static void flushFrame()
    {
        for(int i = 0; i < pressed.length; i ++)
            pressed[i] = false;
    }

    /**
     * Paints the menu items over what the screen drew. Their colours are never set, so a frame
     * round the focused item shows the choice.
     */
    protected void paint(Graphics g)
    {
        for(int i = 0; i < items.size(); i ++)
        {
            MenuItem item = (MenuItem)items.elementAt(i);
            item.paint(g);
            if(item.hasFlag(2))
            {
                g.setClip(0, 0, getWidth(), getHeight());
                g.setColor(0);
                g.drawRect(item.params[0], item.params[1], item.params[2] - 1, item.params[3] - 1);
            }
        }
    }

    public static void drawImage(Image img, int x, int y, int sx, int sy, int w, int h, boolean clip)
    {
        if(img == null)
            return;
        if(clip)
            graphics.setClip(x, y, w, h);
        graphics.drawImage(img, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawText(String s, int x, int y, int color, int shadow, int anchor)
    {
        graphics.setColor(shadow);
        graphics.drawString(s, x + 1, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(s, x, y, anchor);
    }

    public static class MenuItem
    {
        public int[] params = new int[8];
        public int   action;
        int          flags;

        public MenuItem(int action, int x, int y, int w, int h, int flags)
        {
            this.action = action;
            this.flags  = flags;
            params[0] = x;
            params[1] = y;
            params[2] = w;
            params[3] = h;
        }

        public boolean hasFlag(int flag)
        {
            return Gl.testBit(flags, flag);
        }

        public void clearFlag(int flag)
        {
            flags = Gl.clearBit(flags, flag);
        }

        public void fireAction(int a)
        {
            pressed[a] = true;
        }

        public void paint(Graphics g)
        {
        }

        public void onKey(int key)
        {
        }
    }
}
