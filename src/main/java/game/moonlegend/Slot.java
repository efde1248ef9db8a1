/*
 * Wraps one inventory item's id, which getId returns.
 */
package game.moonlegend;

class Slot
{
	int id;//id是背包里物品名的代号，参见背包类
	
	
    public Slot(int id, int[] eqArgs)//构造函数  
    {
        this.id   		  = id;

    }


    public int getId()
    {
        return id;
    }
    
    
}
