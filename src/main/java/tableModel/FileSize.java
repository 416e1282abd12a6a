/*
 * Pairs a page count with a byte size, showing it as page(size) and exposing the byte size for
 * comparisons.
 */
package tableModel;

public class FileSize {
	private int size;
	private int page;
	private String str;
	
	public FileSize(int page , int size){
		this.page=page;
		this.size=size;
		this.str=sizeToStr(this.size);
	}
	
	public String toString(){
		return this.page +"("+str+")";
	}
	
	public int getValue(){
		return this.size;
	}
	
	/**
	 * Divides by 1024 until the value drops below 1024, up to G; bytes and K are truncated to
	 * whole numbers, while M and G keep one decimal digit. For example, 1536 gives 1 K and 1572864
	 * gives 1.5 M.
	 */
	public static String sizeToStr(int size){
	    String[] str={""," K"," M"," G"}; 
	    String temp=null;
	    int end_pos;

		float fsize=size;
		for (int i=0;i<4;i++){
			if (fsize/1024<1){
			     temp=fsize+"";
			     if (i==0)
				    end_pos=(temp.indexOf(".")==-1)?temp.length():temp.indexOf(".");
			     else 
			    	if (i==1)
					  end_pos=(temp.indexOf(".")==-1)?temp.length():temp.indexOf(".");
			    	else
					  end_pos=(temp.indexOf(".")==-1)?temp.length():temp.indexOf(".")+2;
			     return new String(temp.substring(0,end_pos) +str[i]);
			}else if (i<3)
				fsize=(float)fsize/1024;
		}
	    // Reached only when the value is still 1024 or more after three divisions; it is shown in
	    // G with one decimal.
	    temp=fsize+"";
	    end_pos=(temp.indexOf(".")==-1)?temp.length():temp.indexOf(".")+2;
	    return new String(temp.substring(0,end_pos) +str[3]);		
	}	
}
