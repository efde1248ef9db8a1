/*
 * Runs the game loop. Each pass waits while the app is inactive, runs one pending catch-up tick,
 * then sleeps in 5 ms steps until about delay ms have passed since the previous frame. It then
 * updates and repaints the current canvas.
 */
package JGP;

public class LoopThread extends Thread
{
    private static long delay    = 100;
    private static long lastTime = 0;

    private static boolean paused    = false;

    public static long elapsed = 1;
    public static void setDelay(int fps)
    {
    	// Rounds 1000 / fps to the nearest millisecond: for fps 30 this is (1000 + 15) / 30 = 33
    	// ms.
    	delay = 1000;
    	delay += fps/2;
    	delay /= fps;
    }

  
    public void run()
    {
    	 
        while(Gl.running)
        {
        	
            long waited  = 0, now = 0;
            
            try
            {
                while(!Gl.appActive)
                {
                    // An app destroyed while paused ends the loop here.
                    if(!Gl.running)
                        return;
                    Thread.sleep(10);
                }

                if(Gl.skipFrames > 0)
                {
                    Gl.skipFrames --;
                    GameCanvas.tick();
                   
                }

                do
                {
                    if(waited > 5)
                    {
                        Thread.sleep(5);
                    }

                    now = System.currentTimeMillis();

                    elapsed = now - lastTime;
                    // The wait ends once less than 6 ms remain; on the first pass lastTime is 0,
                    // so no wait happens.
                    waited  = delay - elapsed;
                }
                while(waited > 5);
            }
            catch(Exception ex) {}

            lastTime = now;

            
            GameCanvas.current.update();

            // An update that ended the app leaves before the repaint, since the phone no longer
            // shows the canvas and serviceRepaints would wait for it for ever.
            if(!Gl.running)
                break;
            
         
            Gl.repainting = true;


             		
            GameCanvas.current.repaint(0, 0, 128, 128);

            

            GameCanvas.current.serviceRepaints();
         
            Gl.repainting = false;

        }
        
        
    }
}
