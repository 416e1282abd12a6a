/*
 * Holds the argument choices made for one applied user-defined function. It keeps the
 * UdfFunctionInfo it refers to, whether it takes arguments, and up to three values each as ints,
 * strings, objects, combo strings and combo ints, plus two combo doubles. Each accessor reads or
 * writes exactly one field, and nothing checks a value against the function's definition.
 */
package dalravia.Qbe;

public class UdfFunctionSetting {

		UdfFunctionInfo ufi = null;

		/**
		 * Set only by the constructor; no setter changes it later.
		 */
		boolean hasArgument = false;

		/**
		 * Unset ints read as 0 and unset strings and objects as null, so a stored 0 looks the same
		 * as never set.
		 */
		int firstIntArg = 0;
		int secondIntArg = 0;
		int thirdIntArg = 0;

		String firstStrArg = null;
		String secondStrArg = null;
		String thirdStrArg = null;

		Object firstObj = null;
		Object secondObj = null;
		Object thirdObj = null;

		String firstComboStrArg = null;
		String secondComboStrArg = null;
		String thirdComboStrArg = null;

		int firstComboIntArg = 0;
		int secondComboIntArg = 0;
		int thirdComboIntArg = 0;

		/**
		 * Only two double slots exist; there is no third.
		 */
		double firstComboDoubleArg = 0.0;
		double secondComboDoubleArg = 0.0;



		public UdfFunctionSetting(UdfFunctionInfo ufi, boolean hasArgument){
			this.ufi = ufi;
			this.hasArgument = hasArgument;
		}

		/**
		 * Returns the function's name field, or null when no UdfFunctionInfo was given; it is also
		 * null when the definition had no name text.
		 */
		public String getUdfName(){
			if(ufi != null){
				return ufi.name;
                        }
			return null;
		}

		void setFirstIntArg(int i){
			firstIntArg = i;
		}

		void setSecondIntArg(int i){
			secondIntArg = i;
		}

		void setThirdIntArg(int i){
			this.thirdIntArg = i;
		}

		int getFirstIntArg(){
			return firstIntArg;
		}

		int getSecondIntArg(){
			return secondIntArg;
		}

		int getThirdIntArg(){
			return thirdIntArg;
		}


		void setFirstStrArg(String s){
			firstStrArg = s;
		}

		void setSecondStrArg(String s){
			secondStrArg = s;
		}

		void setThirdStrArg(String s){
			thirdStrArg = s;
		}

		String getFirstStrArg(){
			return firstStrArg;
		}

		String getSecondStrArg(){
			return secondStrArg;
		}

		String getThirdStrArg(){
			return thirdStrArg;
		}

		void setFirstObj(Object obj){
			firstObj = obj;
		}

		void setFirstComboStrArg(String s){
			firstComboStrArg = s;
		}

		Object getFirstObj(){
			return firstObj;
		}

		String getFirstComboStrArg(){
			return firstComboStrArg;
		}

		void setSecondObj(Object obj){
			secondObj = obj;
		}

		void setSecondComboStrArg(String s){
			secondComboStrArg = s;
		}

		Object getSecondObj(){
			return secondObj;
		}

		String getSecondComboStrArg(){
			return secondComboStrArg;
		}

		void setThirdObj(Object obj){
			this.thirdObj = obj;
		}

		void setThirdComboStrArg(String s){
			thirdComboStrArg = s;
		}

		Object getThirdObj(){
			return thirdObj;
		}

		String getThirdComboStrArg(){
			return thirdComboStrArg;
		}


		void setFirstComboIntArg(int i){
			firstComboIntArg = i;
		}

		int getFirstComboIntArg(){
			return firstComboIntArg;
		}

		void setSecondComboIntArg(int i){
			secondComboIntArg = i;
		}

		int getSecondComboIntArg(){
			return secondComboIntArg;
		}

		void setThirdComboIntArg(int i){
			thirdComboIntArg = i;
		}

		int getThirdComboIntArg(){
			return thirdComboIntArg;
		}

		void setFirstComboDoubleArg(double d){
			firstComboDoubleArg = d;
		}

		double getFirstComboDoubleArg(){
			return firstComboDoubleArg;
		}

		void setSecondComboDoubleArg(double d){
		    this.secondComboDoubleArg = d;
		}

		double getSecondComboDoubleArg(){
			return this.secondComboDoubleArg;
		}


	}
