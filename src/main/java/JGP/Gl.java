/*
 * Acts as the MIDlet base and as a shared helper set. launch binds a GameCanvas to the display,
 * loads the fonts, initialises the canvas and starts a LoopThread. That thread is steered through
 * the static flags running, appActive and skipFrames. The lifecycle callbacks only flip those
 * flags, so pausing idles the loop instead of stopping it. The other helpers cover random numbers,
 * bit flags, distance tests, key mapping and big-endian char resources.
 */
package JGP;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class Gl extends MIDlet
{
    public static Gl instance = null;
    
    public static boolean running     = false;
    public static boolean appActive   = false;

    private static Display    display        = null;
    private static LoopThread gameThread     = null;

    public static int skipFrames = 0;
    
    public static boolean repainting = false;

    static Random    random   = new Random();

    public static int fixedOne = 1<<16;
    
    public static Font largeFont;
    public static Font smallFont;
    
    /**
     * Entry i here pairs with entry i of keyIndexes, so several raw codes can share one index: -1
     * and KEY_NUM2 both map to 2.
     */
    public static int[] keyCodes = {0, -1,   -2,   -3,   -4,   -6, -7, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6,
                                  Canvas.KEY_NUM5, Canvas.KEY_STAR, Canvas.KEY_POUND};
    public static int[] keyIndexes= {0, 2, 4, 1, 3, 5, 6, 2, 4, 1, 3, 7, 8, 9};
    
    public void startApp()
    {
        appActive = true;

        // The loop thread calls GameCanvas.tick once on each of its next three iterations.
        skipFrames = 3;

        // Clears the ten press flags so that no press recorded before a pause survives the resume.
        for(int i = 0; i < 10; i ++){
            GameCanvas.pressed[i] = false;
        }
    }

    public void pauseApp()
    {
        appActive = false;
    }

    public void destroyApp(boolean unconditional)
    {
    	appActive = false;
        // Clearing running lets LoopThread.run leave its loop after the update it is on, or from
        // its wait while paused.
        running   = false;

        notifyDestroyed();
    }

    
    
    public static void launch(Gl midlet, GameCanvas current,int screen,int choice,int arg)
    {
        running    = true;
        // instance must be set before loadChars runs, since it supplies the resource lookup, and
        // the thread starts last so its first update finds an initialised canvas.
        instance   = midlet;

        GameCanvas.current  = current;
        
        display    = Display.getDisplay(midlet);
        display.setCurrent(current);

       
        loadFonts(display, GameCanvas.current);

        GameCanvas.current.init();
        // Gives a frame delay of (1000 + 5) / 10 = 100 ms.
        LoopThread.setDelay(10);
        GameCanvas.start(screen,choice,arg);

        gameThread = new LoopThread();
        gameThread.start();
    }

    public static int nextRandom(int range)
    {
        // Clearing the sign bit keeps the result in 0 to range - 1, for example 0 to 5 for range
        // 6.
        return (random.nextInt() & 0x7FFFFFFF) %  range;
    }

    public static int setBit(int x, int bit)
    {
        // Java masks the shift count to five bits, so bit 32 acts like bit 0.
        return x|(1<<bit);
    }

    public static int clearBit(int x, int bit)
    {
        return x&~(1<<bit);
    }

    public static boolean testBit(int x, int bit)
    {
        return (x&(1<<bit)) != 0;
    }

    public static boolean inRange(int x1, int y1, int x2, int y2, int w, int h)
    {
        // Both distances must be strictly below the limits, so with x1 = 10, x2 = 14 and w = 4 the
        // test fails.
        return (abs(x1 - x2) < w && abs(y1 - y2) < h);
    }

    public static int abs(int val)
    {
        return (val > 0) ? val : -val;
    }

    
    public static void unpackChars(byte[] src, int srcPosn, char[] dest, int destPosn, int length)
    {
        while(length > 0)
        {
            // The high byte comes first, so 0x12 then 0x34 give 0x1234; the char cast drops the
            // sign bits that a negative high byte brings.
            dest[destPosn ++] = (char)((src[srcPosn ++]<<8)|(src[srcPosn ++]&0xFF));
            length --;
        }
    }

    public static char[] loadChars(String file)//从资源文件读取字符数据
    {
        try
        {
            int         fileLen;
            byte[]       inBuff;
            char[]       gameFile = null;
            DataInputStream dataIn = new DataInputStream(Gl.instance.getClass().getResourceAsStream(file));
     
            
            // A 4-byte length comes before the data. For 1030 bytes, two full 512-byte blocks fill
            // chars 0 to 511 and a 6-byte tail fills chars 512 to 514.
            fileLen         = dataIn.readInt();
            inBuff          = new byte[512];
            gameFile        = new char[fileLen/2];
            
            int i;
        	for(i = 0; i < fileLen/inBuff.length; i ++)
            {
        		dataIn.readFully(inBuff, 0, inBuff.length);
        		unpackChars(inBuff, 0, gameFile, (i*inBuff.length)/2, inBuff.length/2);
            }

            if((fileLen%inBuff.length) != 0)
            {
                dataIn.readFully(inBuff, 0, fileLen%inBuff.length);
                unpackChars(inBuff, 0, gameFile, (i*inBuff.length)/2, (fileLen%inBuff.length)/2);
            }
             
            if(dataIn != null)
            {
                dataIn.close();
            }
            
            return gameFile;
        }
        
        catch(Exception e)
        {           
            // On any failure the error is printed and the method returns null.
            System.out.println(e.toString());
        }

        return null;
    }

    

    public static int indexOfChar(String lines, char chr)
    {
        char[] chars = lines.toCharArray();
        for(int i = 0; i < chars.length; i ++)
            if(chr==chars[i])
                return i;

        // An absent char also yields 0, the same value as a match at position 0.
        return 0;
    }

    public static int mapKeyCode(int keyCode)
    {
        for(int i = 0; i < keyCodes.length; i ++)
        {
            if(keyCodes[i] == keyCode){
                return keyIndexes[i];
            }
        }

        return 0;
    }
    
    
    public static void loadFonts(Display display, GameCanvas canvas)
    {
        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
}
