/*
 * Keeps the player's bag as a static Vector of Slot objects, along with a running total and
 * per-type counters indexed by item id. All of these are shared by every Inventory instance.
 * tryAdd, addMany and remove keep the Vector, count and ownedCounts in step, and clear resets all
 * three.
 */
package game.moonlegend;

import java.util.Vector;

class Inventory
{
    static Vector items    = new Vector();
    static int maxItems = 500;//背包最大容量
    public static int count = 0;//物品总个数
    
    //数量数组,以物品种类为数组角标，值为目前已经获得了几个此物品,下限为0，上限为下面定义的maxPerType数组的相应的值
    static int typeCount = 13;
    static int[] ownedCounts = {0,0,0,0,0,0,0,0,0,0,0,0,0};
    
    //最大数量数组
    static int[] maxPerType = {50,50,50,5,5,5,5,5,5,5,5,5,5};
    //物品参数数组
    static int[][] itemArgs = {{20},{50},{100},{1},{3},{5},{7},{12},{1},{2},{4},{5},{8,2}};
    //物品名数组   
    static String[] itemNames = {
    		"草   药","雪    莲","首   乌",
            "青铜剑","玄铁剑","大风剑","烈炎剑","玄 炙",
            "布   衣","长   袍","锦   衣","玄   甲","鳌   甲"
    };

    

    public static void clear()//用于开始新游戏时将背包内物品清空
    {
        items.removeAllElements();
        count=0;
        
        //用于开始新游戏时将各物品数量清0
        for(int i=0;i<typeCount;i++) ownedCounts[i]=0;
    }
    
    //添加物品方法,参数为物品代号和概率
    public boolean tryAdd(int item_id, int percentage)
    {
    	
    	//如果此物品为剑类或甲类物品，则其上限减1，以为角色武器或盔甲留出空间
    	int max;
		// An id equal to GameConfig.equippedWeapon or equippedArmor gets one place less, so item 3
		// with a cap of 5 can then reach only 4 in the bag.
		if(GameConfig.equippedWeapon==item_id || GameConfig.equippedArmor==item_id )
		{
			max = maxPerType[item_id]-1;
		}
		else
		{
			max = maxPerType[item_id];
		}

        // The chance comes from the clock: with percentage 30, an item is added only when the
        // current millisecond count modulo 100 is 0 to 29.
        if(items.size() < maxItems && ownedCounts[item_id] < max)//如果背包未满,且此物品未达上限
        {
            //按概率生成物品
            if((System.currentTimeMillis()%100)<percentage)
            {           	
            	items.addElement(new Slot(item_id, itemArgs[item_id]));
                ownedCounts[item_id]++;
                count++;            	
            	return true;
            }
            return false;
        }
        return false;
    }

    public int getCount()//获取背包内物品的个数
    {
        return count;
    }

    //将item_id参数的物品从背包里去掉
    public boolean remove(int item_id)
    {
        for(int i = 0; i < items.size(); i++)
        {
            if(item_id == ((Slot)items.elementAt(i)).getId())
            {
                // Only the first Slot with a matching id is removed.
                items.removeElement(items.elementAt(i));//删除
                ownedCounts[item_id]--;
                count--;
                return true;
            }
        }
        return false;
    }

    //获取某种物品的已得数量
    public int getOwned(int item_id)
    {
        return ownedCounts[item_id];
    }
    
    

    //直接向背包内添加物品
    public void addMany(int item_id, int amount)
    {
    	// Unlike tryAdd, this checks no caps.
    	for(int i=0;i<amount;i++)
    	{
	    	items.addElement(new Slot(item_id, itemArgs[item_id]));
	        ownedCounts[item_id]++;
	        count++;
    	}
    }
    
    //查询工具方法
    //获取某物品的参数值
    public static int[] getParams(int item_id)
    {
    	// Returns the table's own array, so changing it changes the parameters that every later
    	// lookup sees.
    	return itemArgs[item_id];
    }
    //获取某物品的名称
    public String getName(int item_id)
    {
        
        return itemNames[item_id];
    }   

 
}
