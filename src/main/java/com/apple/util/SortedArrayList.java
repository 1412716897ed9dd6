package com.apple.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

/**
 * <p>Title: SortedArrayList</p>
 *
 * <p>
 * This class implements the java.util.Collection interface, and add
 * a Comparable object to the ArrayList in ascending order.
 * </p>
 *
 */
public class SortedArrayList implements Collection {

   //The internal ArrayList that represents the Sorted ArrayList
   private ArrayList mInternalArrayList = null;

   /**
    * Construct this class using the default ArrayList internal capacity.
    */
   public SortedArrayList() {
      mInternalArrayList = new ArrayList();
   }

   /**
    * Construct this class using the specified capacity.
    *
    * @param initialCapacity represents the internal capacity of the SortedArrayList
    */
   public SortedArrayList(int initialCapacity) {
      mInternalArrayList = new ArrayList(initialCapacity);
   }

   /**
    * Add the specified Comparable object into the ArrayList in ascending
    * order.  Following the java.util.ArrayList, the ArrayList will grow after
    * this operation.
    *
    * @param comparableObject object that implements java.lang.Comparable
    */
   public void add(Comparable comparableObject)
   {
      boolean isFound = false;
      int listSize = mInternalArrayList.size() - 1;

      /*
       * Run the comparison only if the list has values and the comparable
       * is less than the last object.
       */
      if((listSize < 0) || (comparableObject.compareTo(mInternalArrayList.get(listSize)) >= 0))
         mInternalArrayList.add(comparableObject);
      else if (comparableObject.compareTo(mInternalArrayList.get(0)) <= 0)
         mInternalArrayList.add(0,comparableObject);
      else
      {
         int comparisonResult = 0;
         int pivotIndex = 0;
         int index = 0;

         while(!isFound)
         {
            pivotIndex = (listSize - index)/2 + index;

            //Compare the working pivot element to the lowest value
            comparisonResult = comparableObject.compareTo(mInternalArrayList.get(pivotIndex));

            if ((comparisonResult == 0) || ((listSize - index) <= 1))
            {
               isFound = true;
               mInternalArrayList.add(pivotIndex+1, comparableObject);
            }
            else if (comparisonResult < 0)
                listSize = pivotIndex;
            else
                index = pivotIndex;
         }
      }
   }
   /**
    * Add the specified Comparable object into the ArrayList in ascending
    * order.  Following the java.util.ArrayList, the ArrayList will grow after
    * this operation.
    *
    * @param o object that implements java.lang.Comparable
    */
   public boolean add(Object o) {
      if (!(o instanceof Comparable))
         throw new IllegalArgumentException("Object o must implement Comparable interface");

      add((Comparable)o);
      return true;
   }

   /**
    * Not supported; always throws an UnsupportedOperationException.
    */
   public boolean addAll(Collection collection){
      throw new UnsupportedOperationException("SortedArrayList does not support the addAll method.");
   }

   /**
    * Perform the operation supported by the ArrayList to remove all elements within.
    */
   public void clear()
   {
      mInternalArrayList.clear();
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public boolean contains(Object object)
   {
      return mInternalArrayList.contains(object);
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public boolean containsAll(Collection object)
   {
      return mInternalArrayList.containsAll(object);
   }

   /**
    * Assumes the sorted ArrayList is already sorted, and performs a rapid search
    * for addition and removal of Comparable objects within the sorted ArrayList.
    *
    * @param object A Comparable object to be searched
    * @return int An integer that indicates the found object's position within the
    * ArrayList, or an integer of -1 for the object was not found.
    */
   public int fastIndexOf(Comparable object)
   {
      int indexofObject = -1;
      boolean isFound = false;
      int fastIndex = 0;
      int lowValue = 0;
      int upperValue = mInternalArrayList.size() - 1;

      if (upperValue < 0)
         return indexofObject;

      while(!isFound)
      {
         fastIndex = (upperValue - lowValue)/2 + lowValue;

         //Compare the working index element to the subject of the search
         int comparisonResult = object.compareTo(mInternalArrayList.get(fastIndex));

         if (comparisonResult == 0)
         {
            indexofObject = fastIndex;
            isFound = true;
         }
         else if ((upperValue - lowValue) <= 0)
         {
            isFound = true;
            indexofObject = -1;
         }
         else if (comparisonResult < 0)
            upperValue = fastIndex - 1;
         else
            lowValue = fastIndex + 1;
      }

      return indexofObject;
   }

   /**
    * Perform the operation supported by the ArrayList.
    *
    * @param index The index of the element to return
    */
   public Comparable get(int index)
   {
      return (Comparable)mInternalArrayList.get(index);
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public int hashCode()
   {
      return mInternalArrayList.hashCode();
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public boolean isEmpty()
   {
      return mInternalArrayList.isEmpty();
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public Iterator iterator()
   {
      return mInternalArrayList.iterator();
   }

   /**
    * Perform the operation supported by the ArrayList.
    *
    * @param comparableObject A Comparable object to be searched
    */
   public int indexOf(Comparable comparableObject)
   {
      return mInternalArrayList.indexOf(comparableObject);
   }

   /**
    * Perform the operation supported by the ArrayList.
    *
    * @param index The index of the element to remove
    */
   public Comparable remove(int index)
   {
      return (Comparable)mInternalArrayList.remove(index);
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public boolean remove(Object o)
   {
      return mInternalArrayList.remove(o);
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public boolean removeAll(Collection collection)
   {
      return mInternalArrayList.removeAll(collection);
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public boolean retainAll(Collection collection)
   {
      return mInternalArrayList.retainAll(collection);
   }

   /**
    * Perform the operation supported by the ArrayList.
    *
    * @return the number of elements
    */
   public int size()
   {
      return mInternalArrayList.size();
   }

   /**
    * Perform the operation supported by the ArrayList.
    */
   public Object[] toArray(){
      return mInternalArrayList.toArray();
   }

   /**
    * Perform the operation supported by the ArrayList.
    *
    * @param object the array into which the elements are to be stored, if it is big enough
    */
   public Object[] toArray(Object[] object)
   {
      return mInternalArrayList.toArray(object);
   }

   /**
    * Main method for testing only
    */
   public static void main(String[] args)
   {
      Random random = new Random(new Date().getTime());
      ArrayList unsorted = new ArrayList(10000);
      SortedArrayList sorted = new SortedArrayList(10000);
      Integer comparableObject;
      boolean isSorted = true;
      Date begin = new Date();

      //Create, sort and store 10,000 integers
      for (int i = 0; i < 10000; i++)
      {
         comparableObject = new Integer(random.nextInt());
         unsorted.add(comparableObject);
         sorted.add(comparableObject);
      }

      //Stop the clock for sorting time
      Date finish = new Date();
      long sortTime = finish.getTime() - begin.getTime();

      System.out.println("The UNSORTED array is: ");
      //Write the unsorted array
      for (int i = 0; i < 10000; i++)
         System.out.println(unsorted.get(i));

      System.out.println("\n\nThe SORTED array is: ");
      //Write the sorted array
      for (int i = 0; i < 10000; i++)
      {
         System.out.println(sorted.get(i));
         if ((i == 0) || (sorted.get(i).compareTo(sorted.get(i-1)) >= 0))
            isSorted = isSorted && true;
         else
            isSorted = false;
      }

      if (isSorted)
         System.out.println("\n\nInteger sorting SUCCEEDED!\nSorting time = " + sortTime + " ms");
      else
         System.out.println("\n\nInteger sorting FAILED!\nSorting time = " + sortTime + " ms");

      boolean foundFailure = false;
      int testIterations = 5000;

      //Test the fastIndexOf method vs indexOf.
      for (int i = 0; i < testIterations; i++)
      {
         int fastIndex, index, specifiedIndex;
         Integer testObject;

         //Test that fastIndexOf can find the same object placed in the ArrayList
         specifiedIndex = random.nextInt(10000);
         fastIndex = sorted.fastIndexOf(sorted.get(specifiedIndex));
         if (fastIndex != specifiedIndex)
         {
            System.out.println("\n\nfastIndexOf() FAILED!!!\nfastIndexOfIndex SHOULD BE: " + specifiedIndex + "\nfastIndexOfIndex actually is: " + fastIndex);
            foundFailure = true;
         }

         //Test that the fastIndexOf and indexOfIndex return the same result for
         //random Integers
         testObject = new Integer(random.nextInt());
         index = sorted.indexOf(testObject);
         fastIndex = sorted.fastIndexOf(testObject);

         if (index != fastIndex)
         {
            System.out.println("\n\nfastIndexOf() FAILED!!! Searches returned different results!\nindexOfIndex = " + index + " fastIndexOfIndex = " + fastIndex);
            foundFailure = true;
         }
      }

      int totalSearches = 2* testIterations;
      if (!foundFailure)
         System.out.println("\n\nAll " + totalSearches + " calls to fastIndexOf() SUCCEEDED!");
      else
         System.out.println("\n\nOne or more of the " + totalSearches + " calls to fastIndexOf() FAILED!");
   }
}
