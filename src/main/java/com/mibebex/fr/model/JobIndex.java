/*
 * Pairs a Job with an int position, both as public mutable fields.
 */
package com.mibebex.fr.model;

public class JobIndex
{
        public int index;

        public Job job;

        public JobIndex(int index, Job job)
        {
                this.index = index;
                this.job = job;
        }

}
